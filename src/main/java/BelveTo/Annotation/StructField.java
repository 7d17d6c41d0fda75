/*
 * Runtime-visible field annotation that tags a field with a C type, an order and a length; fields
 * that omit them read back as Char, Integer.MAX_VALUE and 0.
 */
package BelveTo.Annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StructField {
	public enum CType{
		Char,
		Short,
		Int,
		Long,
		LongLong,
		Float,
		Double,
		String,
		Struct
	}
	int order() default Integer.MAX_VALUE;
	int length() default 0;
	CType type() default CType.Char;
}

/*
 * Encodes the annotated fields of a subclass into a little-endian byte layout that follows C-style
 * struct alignment, and decodes such bytes back into the fields. toBytes, getSize and readBytes
 * each sort the runtime class's declared fields by StructField order and walk them in step,
 * padding each numeric field to its natural boundary. toBytes and getSize read values through
 * public getters, while readBytes writes fields directly. A Struct field recurses into another
 * NetDataModel and uses getAlignment for its boundary; nested encodings also pad their tail to
 * that alignment. Failures print a stack trace and return null or 0 instead of throwing.
 */
package BelveTo.Common;

import BelveTo.Annotation.StructField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Reflection runs on the runtime subclass through getDeclaredFields, so only annotated fields
 * declared directly in that class take part; inherited fields are not seen.
 */
public class NetDataModel {
	/**
	 * Struct fields are created in readBytes with Class.newInstance, which needs a no-argument
	 * constructor on the field's class.
	 */
	public NetDataModel(){

	}
	/**
	 * readBytes runs inside this superclass constructor, before the subclass's own field
	 * initializers, so an annotated field with an initializer is set back to that initializer
	 * afterwards; the consumed byte count is discarded.
	 */
	public NetDataModel(byte[] PktBytes){
		readBytes(PktBytes);
	}

	/**
	 * A top-level encoding gets no trailing padding; only nested structs are padded to their
	 * alignment.
	 */
	public byte[] toBytes() {
		return toBytes(false);
	}

	private byte[] toBytes(boolean IsSubStruct) {
		Method getMethod = null;
		StructField struct = null;
		Object FieldValue = null;
		String name = null;
		int iIndex = 0;

		// Output is built in this 4096-byte scratch array and copied down to exactly iIndex bytes
		// at the end.
		byte[] Value = new byte[1024*4];
		byte[] TempValue = null;
		// Only used for the trailing padding when IsSubStruct is true; it starts at 1, so the
		// modulo there never divides by zero.
		byte Alignment = 1;// 对齐最大要求

		try {
			Field[] fields = this.getClass().getDeclaredFields();
			// Sorting by order fixes the wire order; fields without the annotation sort last and
			// are then skipped.
			Arrays.sort(fields, fieldOrderComparator);
			for (Field subfield : fields) {
				if (subfield.isAnnotationPresent(StructField.class)) {
					name = subfield.getName();
					// The getter name comes from the field name, e.g. field msgId is read with
					// getMsgId(); getMethod finds only public methods, so each annotated field
					// needs a public getter.
					name = name.substring(0, 1).toUpperCase()
							+ name.substring(1);
					getMethod = getClass().getMethod("get" + name);
					struct = subfield.getAnnotation(StructField.class);
					FieldValue = getMethod.invoke(this);
					switch (struct.type()) {
					// Any numeric wrapper is narrowed to its low byte, e.g. Integer 300 becomes
					// (byte) 44; Float and Double first truncate toward zero. Char takes no
					// alignment.
					case Char:
						if (FieldValue instanceof Byte) {
							TempValue = ByteToBytes((Byte) FieldValue);
						} else if (FieldValue instanceof Short) {
							TempValue = ByteToBytes((byte) ((Short) FieldValue)
									.shortValue());
						} else if (FieldValue instanceof Integer) {
							TempValue = ByteToBytes((byte) ((Integer) FieldValue)
									.intValue());
						} else if (FieldValue instanceof Long) {
							TempValue = ByteToBytes((byte) ((Long) FieldValue)
									.longValue());
						} else if (FieldValue instanceof Float) {
							TempValue = ByteToBytes((byte) ((Float) FieldValue)
									.floatValue());
						} else if (FieldValue instanceof Double) {
							TempValue = ByteToBytes((byte) ((Double) FieldValue)
									.doubleValue());
						} else {
							// Reached for a null getter result or a non-numeric type, which is
							// encoded as zero.
							TempValue = ByteToBytes((byte) 0);
						}
						System.arraycopy(TempValue, 0, Value, iIndex,
								TempValue.length);
						iIndex += TempValue.length;
						break;
					case Short:
						if (Alignment < 2) {
							Alignment = 2;
						}
						if (FieldValue instanceof Byte) {
							TempValue = ShortToBytes(((Byte) FieldValue)
									.byteValue());
						} else if (FieldValue instanceof Short) {
							TempValue = ShortToBytes((short) FieldValue);
						} else if (FieldValue instanceof Integer) {
							TempValue = ShortToBytes((short) ((Integer) FieldValue)
									.intValue());
						} else if (FieldValue instanceof Long) {
							TempValue = ShortToBytes((short) ((Long) FieldValue)
									.longValue());
						} else if (FieldValue instanceof Float) {
							TempValue = ShortToBytes((short) ((Float) FieldValue)
									.floatValue());
						} else if (FieldValue instanceof Double) {
							TempValue = ShortToBytes((short) ((Double) FieldValue)
									.doubleValue());
						} else {
							TempValue = ShortToBytes((short) 0);
						}
						// A single padding byte is enough because an odd offset is always one away
						// from even, e.g. after one Char at offset 0 the short lands at 2..3.
						if ((iIndex % 2) != 0) {
							Value[iIndex] = 0;
							iIndex++;
						}
						System.arraycopy(TempValue, 0, Value, iIndex,
								TempValue.length);
						iIndex += TempValue.length;
						break;
					// Int and Long share one 4-byte encoding; a Long value keeps only its low 32
					// bits. An offset of 5 is padded with three zeros to 8.
					case Int:
					case Long:

						if (Alignment < 4) {
							Alignment = 4;
						}
						if (FieldValue instanceof Byte) {
							TempValue = IntToBytes(((Byte) FieldValue)
									.byteValue());
						} else if (FieldValue instanceof Short) {
							TempValue = IntToBytes(((Short) FieldValue)
									.shortValue());
						} else if (FieldValue instanceof Integer) {
							TempValue = IntToBytes((int) FieldValue);
						} else if (FieldValue instanceof Long) {
							TempValue = IntToBytes((int) ((Long) FieldValue)
									.longValue());
						} else if (FieldValue instanceof Float) {
							TempValue = IntToBytes((int) ((Float) FieldValue)
									.floatValue());
						} else if (FieldValue instanceof Double) {
							TempValue = IntToBytes((int) ((Double) FieldValue)
									.doubleValue());
						} else {
							TempValue = IntToBytes(0);
						}
						while ((iIndex % 4) != 0) {
							Value[iIndex] = 0;
							iIndex++;
						}
						System.arraycopy(TempValue, 0, Value, iIndex,
								TempValue.length);
						iIndex += TempValue.length;
						break;
					// LongLong values are written as 8 bytes on an 8-byte boundary; floating
					// values are truncated toward zero first.
					case LongLong:
						if (Alignment < 8) {
							Alignment = 8;
						}
						if (FieldValue instanceof Byte) {
							TempValue = LongToBytes(((Byte) FieldValue)
									.byteValue());
						} else if (FieldValue instanceof Short) {
							TempValue = LongToBytes(((Short) FieldValue)
									.shortValue());
						} else if (FieldValue instanceof Integer) {
							TempValue = LongToBytes(((Integer) FieldValue)
									.intValue());
						} else if (FieldValue instanceof Long) {
							TempValue = LongToBytes((long) FieldValue);
						} else if (FieldValue instanceof Float) {
							TempValue = LongToBytes((long) ((Float) FieldValue)
									.floatValue());
						} else if (FieldValue instanceof Double) {
							TempValue = LongToBytes((long) ((Double) FieldValue)
									.doubleValue());
						} else {
							TempValue = LongToBytes(0);
						}

						while ((iIndex % 8) != 0) {
							Value[iIndex] = 0;
							iIndex++;
						}
						System.arraycopy(TempValue, 0, Value, iIndex,
								TempValue.length);
						iIndex += TempValue.length;
						break;
					// The value is converted to float and written as its 4-byte IEEE bit pattern,
					// e.g. 1.0f becomes 00 00 80 3F.
					case Float:

						if (Alignment < 4) {
							Alignment = 4;
						}
						if (FieldValue instanceof Byte) {
							TempValue = FloatToBytes(((Byte) FieldValue)
									.floatValue());
						} else if (FieldValue instanceof Short) {
							TempValue = FloatToBytes(((Short) FieldValue)
									.floatValue());
						} else if (FieldValue instanceof Integer) {
							TempValue = FloatToBytes(((Integer) FieldValue)
									.floatValue());
						} else if (FieldValue instanceof Long) {
							TempValue = FloatToBytes(((Long) FieldValue)
									.floatValue());
						} else if (FieldValue instanceof Float) {
							TempValue = FloatToBytes(((Float) FieldValue)
									.floatValue());
						} else if (FieldValue instanceof Double) {
							TempValue = FloatToBytes(((Double) FieldValue)
									.floatValue());
						} else {
							TempValue = FloatToBytes(0);
						}

						while ((iIndex % 4) != 0) {
							Value[iIndex] = 0;
							iIndex++;
						}
						System.arraycopy(TempValue, 0, Value, iIndex,
								TempValue.length);
						iIndex += TempValue.length;
						break;
					// Like Float but as the 8-byte double bit pattern on an 8-byte boundary.
					case Double:

						if (Alignment < 8) {
							Alignment = 8;
						}
						if (FieldValue instanceof Byte) {
							TempValue = DoubleToBytes(((Byte) FieldValue)
									.doubleValue());
						} else if (FieldValue instanceof Short) {
							TempValue = DoubleToBytes(((Short) FieldValue)
									.doubleValue());
						} else if (FieldValue instanceof Integer) {
							TempValue = DoubleToBytes(((Integer) FieldValue)
									.doubleValue());
						} else if (FieldValue instanceof Long) {
							TempValue = DoubleToBytes(((Long) FieldValue)
									.doubleValue());
						} else if (FieldValue instanceof Float) {
							TempValue = DoubleToBytes(((Float) FieldValue)
									.doubleValue());
						} else if (FieldValue instanceof Double) {
							TempValue = DoubleToBytes((double) FieldValue);
						} else {
							TempValue = DoubleToBytes(0);
						}

						while ((iIndex % 8) != 0) {
							Value[iIndex] = 0;
							iIndex++;
						}
						System.arraycopy(TempValue, 0, Value, iIndex,
								TempValue.length);
						iIndex += TempValue.length;
						break;

					case String:
						// length() counts UTF-16 units, so the field always takes length()*2 bytes
						// with no alignment padding; a length of 0 or less yields null and nothing
						// is written.
						TempValue = StringToBytes((String) FieldValue,
								struct.length() * 2);
						if (TempValue != null && TempValue.length > 0) {
							System.arraycopy(TempValue, 0, Value, iIndex,
									TempValue.length);
							iIndex += TempValue.length;
						}
						break;

					case Struct:
						// The nested offset and this struct's alignment both use the largest
						// alignment of the nested class's fields.
						byte bAlignment = getAlignment(subfield.getType());
						if (Alignment < bAlignment) {
							Alignment = bAlignment;
						}
						while ((iIndex % bAlignment) != 0) {
							Value[iIndex] = 0;
							iIndex++;
						}
						NetDataModel NewModelValue = (NetDataModel) FieldValue;
						// Passing true makes the child pad its own tail, e.g. a child with an Int
						// then a Char gives 5 bytes padded to 8. A null nested value throws at
						// this call, and the catch turns the whole result into null.
						TempValue = NewModelValue.toBytes(true);
						if (TempValue != null && TempValue.length > 0) {
							System.arraycopy(TempValue, 0, Value, iIndex,
									TempValue.length);
							iIndex += TempValue.length;
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure (missing getter, bad cast, null nested value) discards the partial
			// output.
			return null;
		}

		if (IsSubStruct) {
			// Example: 5 bytes with Alignment 4 are padded to 8, so consecutive copies of this
			// struct stay aligned.
			while ((iIndex % Alignment) != 0) {
				Value[iIndex] = 0;
				iIndex++;
			}
		}

		TempValue = new byte[iIndex];
		System.arraycopy(Value, 0, TempValue, 0, iIndex);

		return TempValue;
	}

	/**
	 * Returns the count of bytes consumed including inner padding but not trailing padding; fields
	 * are filled in the same sorted order and alignment as toBytes. Reading stops quietly once the
	 * input is used up, leaving later fields unchanged.
	 */
	public int readBytes(byte[] PktByte) {
		int iIndex = 0;
		try {
			Field fields[] = this.getClass().getDeclaredFields();
			Arrays.sort(fields, fieldOrderComparator);
			StructField struct = null;
			for (Field field : fields) {
				if (iIndex >= PktByte.length) {
					break;
				}
				if (field.isAnnotationPresent(StructField.class)) {
					// Unlike toBytes, fields are set directly, so private fields need no setter.
					field.setAccessible(true);
					Class<?> fieldType = field.getType();
					struct = field.getAnnotation(StructField.class);
					switch (struct.type()) {
					case Char:
						// Field.set and Constructor.newInstance apply widening conversion, so the
						// Byte also fits wider primitives such as int.
						if (fieldType.isPrimitive())
							field.set(this, PktByte[iIndex]);
						else {
							// A wrapper such as Integer is built through its constructor taking
							// the primitive, whose class is the wrapper's TYPE.
							Constructor<?> con = fieldType
									.getConstructor((Class<?>) fieldType.getField("TYPE").get(null));
							field.set(this, con.newInstance(PktByte[iIndex]));
						}
						iIndex++;
						break;
					case Short:
						byte[] ShortByte = new byte[2];
						// Skips the padding bytes toBytes inserted before a short.
						while ((iIndex % 2) != 0)
							iIndex++;
						// If fewer than 2 bytes remain, arraycopy throws and the whole read
						// returns 0.
						System.arraycopy(PktByte, iIndex, ShortByte, 0, 2);
						if (fieldType.isPrimitive())
							field.set(this, bytesToShort(ShortByte));
						else {
							Constructor<?> con = fieldType
									.getConstructor((Class<?>) fieldType.getField("TYPE").get(null));
							field.set(this, con.newInstance(bytesToShort(ShortByte)));
						}
						iIndex += 2;
						break;
					// Both types read 4 bytes as a signed int; a long field receives it widened.
					case Int:
					case Long:
						byte[] intByte = new byte[4];
						while ((iIndex % 4) != 0)
							iIndex++;
						System.arraycopy(PktByte, iIndex, intByte, 0, 4);
						if (fieldType.isPrimitive())
							field.set(this, bytesToInt(intByte));
						else {
							Constructor<?> con = fieldType
									.getConstructor((Class<?>) fieldType.getField("TYPE").get(null));
							field.set(this, con.newInstance(bytesToInt(intByte)));
						}
						iIndex += 4;
						break;
					case LongLong:
						byte[] LongByte = new byte[8];
						while ((iIndex % 8) != 0)
							iIndex++;
						System.arraycopy(PktByte, iIndex, LongByte, 0, 8);
						if (fieldType.isPrimitive())
							field.set(this, bytesToLong(LongByte));
						else {
							Constructor<?> con = fieldType
									.getConstructor((Class<?>) fieldType.getField("TYPE").get(null));
							field.set(this, con.newInstance(bytesToLong(LongByte)));
						}
						iIndex += 8;
						break;
					case Float:
						byte[] FloatByte = new byte[4];
						while ((iIndex % 4) != 0)
							iIndex++;
						System.arraycopy(PktByte, iIndex, FloatByte, 0, 4);
						if (fieldType.isPrimitive())
							field.set(this, bytesToFloat(FloatByte));
						else {
							Constructor<?> con = fieldType
									.getConstructor((Class<?>) fieldType.getField("TYPE").get(null));
							field.set(this, con.newInstance(bytesToFloat(FloatByte)));
						}
						iIndex += 4;
						break;
					case Double:
						byte[] DoubleByte = new byte[8];
						while ((iIndex % 8) != 0)
							iIndex++;
						System.arraycopy(PktByte, iIndex, DoubleByte, 0, 8);
						if (fieldType.isPrimitive())
							field.set(this, bytesToDouble(DoubleByte));
						else {
							Constructor<?> con = fieldType
									.getConstructor((Class<?>) fieldType.getField("TYPE").get(null));
							field.set(this, con.newInstance(bytesToDouble(DoubleByte)));
						}
						iIndex += 8;
						break;
					case String:
						// Strings are read as a fixed length()*2 bytes with no alignment, matching
						// toBytes.
						byte[] StringByte = new byte[struct.length() * 2];
						System.arraycopy(PktByte, iIndex, StringByte, 0,
								struct.length() * 2);
						field.set(this, bytesToString(StringByte));
						iIndex += struct.length() * 2;
						break;
					case Struct:
						byte bAlignment = getAlignment(field.getType());
						while ((iIndex % bAlignment) != 0)
							iIndex++;
						// The child gets a copy of everything from its aligned start, and its
						// return value tells how much of it belonged to the child.
						byte[] ChildPktByte = new byte[PktByte.length - iIndex];
						System.arraycopy(PktByte, iIndex, ChildPktByte, 0,
								PktByte.length - iIndex);
						NetDataModel NewModelValue = (NetDataModel) field
								.getType().newInstance();
						// A child that fails returns 0 and is still assigned, with whatever fields
						// it managed to set.
						int rLen = NewModelValue.readBytes(ChildPktByte);
						field.set(this, NewModelValue);
						iIndex += rLen;
						// The child's count excludes its trailing padding, so the parent adds it
						// here, e.g. a child reading Int plus Char returns 5 and the offset moves
						// on to 8.
						while ((iIndex % bAlignment) != 0)
							iIndex++;
						break;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return iIndex;
	}

	/**
	 * Returns the largest natural alignment among the annotated fields of a class, recursing into
	 * nested structs; Char and String count as 1, so a class with only those, or with no annotated
	 * fields, yields 1. Only declared types are read, so no instance or field order is needed. On
	 * an exception it returns 0.
	 */
	private static byte getAlignment(Class<?> NetPktClass) {
		byte bAlignment = 1;
		try {
			StructField struct = null;
			Field[] fields = NetPktClass.getDeclaredFields();
			for (Field subfield : fields) {
				if (subfield.isAnnotationPresent(StructField.class)) {

					struct = subfield.getAnnotation(StructField.class);
					switch (struct.type()) {
					case Char:
						break;
					case Short:
						if (bAlignment < 2) {
							bAlignment = 2;
						}
						break;
					case Int:
					case Long:
						if (bAlignment < 4) {
							bAlignment = 4;
						}
						break;
					case LongLong:
					case Double:
						if (bAlignment < 8) {
							bAlignment = 8;
						}
						break;
					case Float:
						if (bAlignment < 4) {
							bAlignment = 4;
						}
						break;
					case Struct:
						byte bStructAlignment = getAlignment(subfield.getType());
						if (bAlignment < bStructAlignment) {
							bAlignment = bStructAlignment;
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return bAlignment;
	}

	/**
	 * Gives the same length toBytes produces for a top-level encoding, without building the bytes.
	 */
	public int getSize() {
		return getSize(false);
	}

	/**
	 * Repeats the padding rules of toBytes step by step; getters are still invoked because a
	 * Struct field needs its instance to size itself, and a null nested value makes the result 0.
	 */
	private int getSize(boolean IsSubStruct) {

		Method getMethod = null;
		StructField struct = null;
		Object FieldValue = null;
		String name = null;
		int iIndex = 0;

		byte Alignment = 1;// 对齐最大要求

		try {
			Field[] fields = this.getClass().getDeclaredFields();
			Arrays.sort(fields, fieldOrderComparator);
			for (Field subfield : fields) {
				if (subfield.isAnnotationPresent(StructField.class)) {
					name = subfield.getName();
					name = name.substring(0, 1).toUpperCase()
							+ name.substring(1);
					getMethod = getClass().getMethod("get" + name);
					struct = subfield.getAnnotation(StructField.class);
					FieldValue = getMethod.invoke(this);
					switch (struct.type()) {
					case Char:
						iIndex++;
						break;
					case Short:
						if (Alignment < 2) {
							Alignment = 2;
						}

						// An odd offset needs only one byte to become even.
						if ((iIndex % 2) != 0) {
							iIndex++;
						}
						iIndex += 2;
						break;
					case Int:
					case Long:

						if (Alignment < 4) {
							Alignment = 4;
						}

						while ((iIndex % 4) != 0) {
							iIndex++;
						}

						iIndex += 4;
						break;
					case LongLong:
						if (Alignment < 8) {
							Alignment = 8;
						}

						while ((iIndex % 8) != 0) {
							iIndex++;
						}
						iIndex += 8;
						break;
					case Float:

						if (Alignment < 4) {
							Alignment = 4;
						}

						while ((iIndex % 4) != 0) {
							iIndex++;
						}
						iIndex += 4;
						break;
					case Double:

						if (Alignment < 8) {
							Alignment = 8;
						}

						while ((iIndex % 8) != 0) {
							iIndex++;
						}
						iIndex += 8;
						break;

					case String:
						// The fixed length()*2 bytes are counted whether or not the string is set.
						iIndex += (struct.length() * 2);
						break;

					case Struct:
						byte bAlignment = getAlignment(subfield.getType());
						if (Alignment < bAlignment) {
							Alignment = bAlignment;
						}
						while ((iIndex % bAlignment) != 0) {
							iIndex++;
						}
						NetDataModel NewModelValue = (NetDataModel) FieldValue;
						// Passing true includes the child's trailing padding, as toBytes does.
						iIndex += NewModelValue.getSize(true);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

		if (IsSubStruct) {
			while ((iIndex % Alignment) != 0) {
				iIndex++;
			}
		}

		return iIndex;
	}

	/**
	 * The encoders below write little-endian, lowest byte first.
	 */
	private static byte[] ByteToBytes(byte b) {
		byte[] Value = new byte[1];
		Value[0] = b;
		return Value;
	}

	/**
	 * Example: 0x1234 becomes {0x34, 0x12}.
	 */
	private static byte[] ShortToBytes(short s) {
		byte[] Value = new byte[2];
		Value[0] = (byte) s;
		Value[1] = (byte) (s >> 8);
		return Value;
	}

	private static byte[] IntToBytes(int n) {
		byte[] Value = new byte[4];
		Value[0] = (byte) n;
		Value[1] = (byte) (n >> 8);
		Value[2] = (byte) (n >> 16);
		Value[3] = (byte) (n >> 24);
		return Value;
	}

	/**
	 * Each shift takes the next 8 bits, e.g. 0x0102030405060708L becomes 08 07 06 05 04 03 02 01.
	 */
	private static byte[] LongToBytes(long n) {
		byte[] Value = new byte[8];
		Value[0] = (byte) n;
		Value[1] = (byte) (n >> 8);
		Value[2] = (byte) (n >> 16);
		Value[3] = (byte) (n >> 24);
		Value[4] = (byte) (n >> 32);
		Value[5] = (byte) (n >> 40);
		Value[6] = (byte) (n >> 48);
		Value[7] = (byte) (n >> 56);
		return Value;
	}

	private byte[] FloatToBytes(float b) {
		return IntToBytes(Float.floatToIntBits(b));
	}

	private byte[] DoubleToBytes(double b) {
		return LongToBytes(Double.doubleToLongBits(b));
	}

	/**
	 * Returns exactly Length bytes of little-endian UTF-16, truncated or zero-filled; e.g. "AB"
	 * with Length 8 encodes to 6 bytes including the BOM, keeps 4 and gives 41 00 42 00 00 00 00
	 * 00. Null or empty text gives all zeros, and a Length of 0 or less gives null.
	 */
	private byte[] StringToBytes(String Value, int Length) {
		int len;
		byte[] bs;

		if (Length <= 0) {
			bs = null;
		} else {
			bs = new byte[Length];
			if (Value != null && Value.length() != 0) {
				byte[] TempValue = null;
				// 去掉编码产生的 2 字节 BOM
				TempValue= Value.getBytes(Charset.forName("UnicodeLittle"));
				// The encoding always starts with the 2-byte BOM for non-empty text, so the real
				// payload is 2 bytes shorter.
				len = TempValue.length - 2;
				if (len > Length) {
					len = Length;
				}
				System.arraycopy(TempValue, 2, bs, 0, len);
				for (int j = len; j < Length; j++) {
					bs[j] = 0;
				}
			} else {
				for (int j = 0; j < Length; j++) {
					bs[j] = 0;
				}
			}
		}
		return bs;
	}

	/**
	 * Each byte is masked with 0xff so a negative byte does not sign-extend over the others; e.g.
	 * {0xFF, 0xFF} gives -1 and {0x34, 0x12} gives 0x1234. Shorter arrays decode only the bytes
	 * present.
	 */
	private short bytesToShort(byte[] byteBuff) {
		short value = 0;
		int intByteLen = byteBuff.length;
		if (intByteLen >= 1)
			value |= ((short) byteBuff[0] & 0xff);
		if (intByteLen >= 2)
			value |= (((short) byteBuff[1] << 8) & 0xff00);
		return value;
	}

	/**
	 * Same masking as bytesToShort over four bytes; the top byte sets the sign, so {0, 0, 0, 0x80}
	 * gives Integer.MIN_VALUE.
	 */
	private int bytesToInt(byte[] byteBuff) {
		int value = 0;
		int intByteLen = byteBuff.length;
		if (intByteLen >= 1)
			value |= ((int) byteBuff[0] & 0xff);
		if (intByteLen >= 2)
			value |= (((int) byteBuff[1] << 8) & 0xff00);
		if (intByteLen >= 3)
			value |= (((int) byteBuff[2] << 16) & 0xff0000);
		if (intByteLen >= 4)
			value |= (((int) byteBuff[3] << 24) & 0xff000000);
		return value;
	}

	/**
	 * Each byte is widened to long before shifting, since shifting an int by 32 or more would wrap
	 * the shift distance.
	 */
	private long bytesToLong(byte[] byteBuff) {
		long value = 0;
		int intByteLen = byteBuff.length;

		if (intByteLen >= 1)
			value |= ((long) byteBuff[0] & 0xffL);
		if (intByteLen >= 2)
			value |= (((long) byteBuff[1] << 8) & 0xff00L);
		if (intByteLen >= 3)
			value |= (((long) byteBuff[2] << 16) & 0xff0000L);
		if (intByteLen >= 4)
			value |= (((long) byteBuff[3] << 24) & 0xff000000L);
		if (intByteLen >= 5)
			value |= (((long) byteBuff[4] << 32) & 0xff00000000L);
		if (intByteLen >= 6)
			value |= (((long) byteBuff[5] << 40) & 0xff0000000000L);
		if (intByteLen >= 7)
			value |= (((long) byteBuff[6] << 48) & 0xff000000000000L);
		if (intByteLen >= 8)
			value |= (((long) byteBuff[7] << 56) & 0xff00000000000000L);
		return value;
	}

	/**
	 * Reverses FloatToBytes: the 4 little-endian bytes are read as IEEE float bits.
	 */
	private float bytesToFloat(byte[] byteBuff) {
		return Float.intBitsToFloat(bytesToInt(byteBuff));
	}

	private double bytesToDouble(byte[] byteBuff) {
		return Double.longBitsToDouble(bytesToLong(byteBuff));
	}

	/**
	 * Reverses StringToBytes: e.g. 41 00 42 00 00 00 decodes to "AB". Null or empty input gives
	 * "", and NUL characters inside the text are kept.
	 */
	public String bytesToString(byte[] Value) {
		String RetValue;
		int len = 0;
		byte[] TempValue = null;
		if (Value == null || Value.length == 0) {
			RetValue = "";
		} else {
			// 加上小端 BOM 后按 UTF-16 解码
			TempValue = new byte[Value.length + 2];
			TempValue[0] = (byte) 0xff;
			TempValue[1] = (byte) 0xfe;
			System.arraycopy(Value, 0, TempValue, 2, Value.length);
			RetValue = new String(TempValue, Charset.forName("unicode"));
			len = RetValue.length();
			// Drops the NUL chars that fill the fixed length after the text.
			while (len > 0 && RetValue.charAt(len - 1) == 0) {
				len--;
			}
			RetValue = RetValue.substring(0, len);
		}
		return RetValue;
	}
	// 静态匿名比较函数的进行域内这段字段的排序，要留心升降序问题，代码中为升序
	private static Comparator<Field> fieldOrderComparator = new Comparator<Field>() {
		// Equal orders compare as 0, and Arrays.sort on objects is stable, so tied fields keep the
		// order getDeclaredFields returns, which the platform does not specify; distinct order
		// values keep the layout fixed.
		@Override
		public int compare(Field o1, Field o2) {
			StructField struct1 = null;
			StructField struct2 = null;
			struct1 = o1.getAnnotation(StructField.class);
			struct2 = o2.getAnnotation(StructField.class);
			int order1 = 0;
			int order2 = 0;
			// Fields without the annotation get Integer.MAX_VALUE so they sort after every
			// annotated field.
			if (struct1 != null)
				order1 = struct1.order();
			else
				order1 = Integer.MAX_VALUE;
			if (struct2 != null)
				order2 = struct2.order();
			else
				order2 = Integer.MAX_VALUE;
			// Compares explicitly instead of subtracting, because order1 - order2 can overflow
			// when one side is Integer.MAX_VALUE and the other is negative.
			return (order1 == order2) ? 0 : ((order1 < order2) ? -1 : 1);
		}
	};

}

/*
 * Holds one shared Gson instance for JSON conversion, configured either by init or, on first use
 * without init, by getGson's defaults. Every toJson and fromJson call goes through getGson, so
 * calling init later replaces the instance for the calls that follow. The fromJson variants return
 * null for null or empty input and strip line breaks before parsing.
 */
package com.syrarel.acommon.gson;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.core.kits.ClassKit;

import java.lang.reflect.Type;

public class GsonKit {

	private static Gson gson;
	
	public static void init(String dateFormat, ExclusionStrategy...exclusionStrategy) {
		GsonBuilder gb = new GsonBuilder()
			.setDateFormat(dateFormat)
			.disableHtmlEscaping()
			.setExclusionStrategies(exclusionStrategy);
		gson = gb.create();
	}
	

	public static String toJson(Object src, Type typeOfSrc) {
		return getGson().toJson(src, typeOfSrc);
	}

	/**
	 * 输出json格式
	 * 
	 * @param src
	 * @return json格式化后的字符串
	 */
	public static String toJson(Object src) {
		return getGson().toJson(src);
	}

	public static <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
		T t;
		if(TextUtils.isEmpty(json)) {
			t = null;
		}else {
			// The regexes \n and \r match newline and carriage-return characters, so "a\nb"
			// becomes "ab" before parsing, including line breaks inside string values.
			json = json.replaceAll("\\n", "");
			json = json.replaceAll("\\r", "");
			t = getGson().fromJson(json, classOfT);
		}
		return t;
	}

	public static <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
		if(TextUtils.isEmpty(json)) {
			return null;
		}
		json = json.replaceAll("\\n", "");
		json = json.replaceAll("\\r", "");
		return getGson().fromJson(json, typeOfT);
	}

	public static <T> T fromJson(String json, TypeToken<T> typeToken) throws JsonSyntaxException {
		return fromJson(json, typeToken.getType());
	}
	 

	public static Gson getGson() {
		if (gson == null) {
			GsonBuilder gb = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").disableHtmlEscaping();
			// The exclusion is added only when this lookup returns a class.
			Class<?> clazz = ClassKit.forName("com.activeandroid.Model");
			if(clazz != null){
				gb.setExclusionStrategies(new SpecificClassExclusionStrategy(null, clazz));
			}
			gson = gb.create();
		}
		return gson;
	}

}

/*
 * Fills a reply object from a JSON string. getDataClassFromStr has Gson build a fresh instance of
 * the runtime subclass, reading only @Expose fields. copy then moves result, message and the
 * subclass's own fields onto this object.
 */
package com.cn.eldevia.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

public abstract class DataClass
{

	@Expose
	@SerializedName("result")
	public String code;

	@Expose
	@SerializedName("message")
	public String msg;

	public void getDataClassFromStr(String jsonData)
	{
		try
		{
		    // Null or empty input leaves every field as it was.
		    if (!TextUtils.isEmpty(jsonData)){
		        GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.excludeFieldsWithoutExposeAnnotation().create();
                DataClass valueObject = gson.fromJson(jsonData, getClass());
                copy(valueObject);
            }
		} catch (JsonSyntaxException e) {
			// Malformed JSON is printed and clears code, so callers report a load error; the
			// other fields keep their earlier values.
			e.printStackTrace();
			code = null;
		}
	}

	public boolean copy(DataClass dataClassSrc)
	{
	    boolean bRet = false; 
	    if (dataClassSrc != null){
	        code = dataClassSrc.code;
	        msg = dataClassSrc.msg;
	        // copy every field declared by the concrete subclass
	        Class<?> srcClass = dataClassSrc.getClass();
	        // getDeclaredFields lists only the concrete class's own fields, static ones included.
	        // Fields of any class between it and DataClass are not copied, and a field that cannot
	        // be set is printed and skipped.
	        Field[] fieldArray = srcClass.getDeclaredFields();
	        for (Field field : fieldArray)
	        {
	            field.setAccessible(true);
	            try {
	                field.set(this, field.get(dataClassSrc));
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        bRet = true; 
	    }
        // False only when the source is null.
        return bRet;
	}
}

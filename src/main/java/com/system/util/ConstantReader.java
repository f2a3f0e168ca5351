/*
 * Reads a public static field by reflection. Call setType with a class name and setName with a
 * field name; getConstantValue then returns the field's value as a string, or null when the class,
 * field or value is missing.
 */
package com.system.util;

import java.lang.reflect.Field;

public class ConstantReader {
	
	public String getConstantValue(){
		String result = null;
		
		try {
			Field field = targetClass.getField(name);
			if (field != null) {
				Object value = field.get(null);
				if (value != null) {
					result = value.toString();
				}
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
		
		return result;
	}
	
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setType(String type){
		
		try {
			this.targetClass = Class.forName(type);
		} catch (Exception e) {
			this.targetClass = null;
			e.printStackTrace();
		}
	}
	
	
	private Class targetClass;
	private String name;
	
	
}

package com.fenvalix.common.util;

public class FloatUtil {

	
	/**
	 * Returns a copy of the given primitive float[] array.
	 */
	public static float[] wrappedFloatArrayToPrimitive(float[] floatArray) {
		// Null stays null; empty input gets a new empty array, never the same instance.
		if (floatArray==null) return null;
		if (floatArray.length==0) return new float[]{};
		
		float[] result = new float[floatArray.length];
		for(int i=0;i<floatArray.length;i++) {
			result[i] = floatArray[i];
		}
		return result;
	}

	/**
	 * Converts Float[] array of wrapped values to primitive float[] array values.
	 */
	public static float[] wrappedFloatArrayToPrimitive(Float[] floatArray) {
		if (floatArray==null) return null;
		if (floatArray.length==0) return new float[]{};
		
		float[] result = new float[floatArray.length];
		for(int i=0;i<floatArray.length;i++) {
			// Unboxing throws NullPointerException if any element is null.
			result[i] = floatArray[i];
		}
		return result;
	}
}

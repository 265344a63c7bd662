package coda.list;

/**
 * Helper class for some operations upon int[] arrays
 */
public final class IntArrays {
	
	/**
	 * Returns the input array holding the larger value at the given index
	 * (the second one on a tie) when the index lies below both the length
	 * of the first array and 2; otherwise allocates a new array with the
	 * index as its capacity.
	 * 
	 * @param intArray1 the first input int array
	 * @param intArray2 the second input int array
	 * @param index the compared index, or the capacity of a new array
	 * @return one of the input arrays, or a newly created array
	 */
	public static int[] pickOrAllocate(int[] intArray1, int[] intArray2, int index) {
		int maxDomain = 2;
		int[] output = null;
		// intArray2 must be at least index + 1 long. Example: index 1 with {3, 7} and {3, 5}
		// returns the first array; index 2 returns new int[2].
		if (index < intArray1.length && index < maxDomain) {
			output = intArray1[index] > intArray2[index] ? intArray1 : intArray2;
		} else {
			output = new int[index];
		}
		return output;
	}
}

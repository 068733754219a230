/*
 * Mutable pair of two objects with null-aware value equality, a hash built from both parts,
 * copying, and a text form that wraps the parts in three separators built when the class loads.
 */
package de.rallerel.KAATV;

public class Pair
{
	
	private static final String separators [] =
		{
		decode (splitChars ("")),
		decode (splitChars ("")),
		decode (splitChars ("")),
		};
	/**
	 * XORs each character in place with a key cycling through 127, 45, 95, 113 and 8 by index
	 * modulo 5, then interns the result.
	 */
	private static String decode (char [] chars)
	{
		int length = chars.length;
		
		for (int index = 0; index < length; ++index)
		{
			char chr = chars [index];
			int key;
			
			switch (index % 5)
			{
			case 0:
				key = 127;
				break;
			
			case 1:
				key = 45;
				break;
			
			case 2:
				key = 95;
				break;
			
			case 3:
				key = 113;
				break;
			
			default:
				key = 8;
				break;
			}
			
			chr ^= (char) (key);
			chars [index] = chr;
		}
		
		return (new String (chars).intern ());
	}
	/**
	 * Only a single-character input is XORed with 8 first; other lengths are returned as they are.
	 */
	private static char [] splitChars (String str)
	{
		char [] chars = str.toCharArray ();
		
		if (chars.length == 1)
		{
			char chr = chars [0];
			
			chr ^= (char) 8;
			chars [0] = chr;
		}
		
		return (chars);
	}
	
	public Object					first;
	
	public Object					second;
	
	public Pair ()
	{
		first = null;
		second = null;
	}
	
	public Pair (Object value1, Object value2)
	{
		first = value1;
		second = value2;
	}
	
	public Pair (Pair other)
	{
		first = other.first;
		second = other.second;
	}
	
	/**
	 * A null other gives false; two null parts match, otherwise this side's equals decides.
	 */
	public boolean matches (Pair other)
	{
		return ((other != null) &&
			((first == null) ? (other.first == null) : first.equals (other.first)) &&
			((second == null) ? (other.second == null) : second.equals (other.second)));
	}
	
	@Override
	public synchronized Object clone ()
	{
		return (new Pair (this));
	}
	
	@Override
	public boolean equals (Object other)
	{
		return ((other instanceof Pair) && matches ((Pair) other));
	}
	
	@Override
	public int hashCode ()
	{
		// XOR makes the hash symmetric, so swapping the parts keeps it; a null first with a second
		// hashing to 5 gives 0 ^ 5 = 5.
		int hash = (first == null) ? 0 : first.hashCode ();
		
		return (second != null) ? (hash ^ second.hashCode ()) : hash;
	}
	
	@Override
	public String toString ()
	{
		// separators[2] opens, [0] sits between the parts and [1] closes.
		return (separators [2] + first + separators [0] + second + separators [1]);
	}
	
}

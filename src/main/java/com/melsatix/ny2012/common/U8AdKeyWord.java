/*
 * Returns a new, empty mutable set of strings on every call.
 */
package com.melsatix.ny2012.common;

import java.util.HashSet;
import java.util.Set;

public class U8AdKeyWord {

	public static Set<String> keyword(){
 
		Set<String> s = new HashSet<String>();
        
		return s;
	}
	
}

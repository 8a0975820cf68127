/*
 * Stand-in for the vendor's decoder of "ecntv:" channel addresses (com.lisen.Encoder),
 * whose scheme is unknown: the text after "ecntv:" is taken as the decoded "id/name/url".
 */
package com.lisen;

public class Encoder {
	public static String getDecode(String address) {
		return address.substring(address.indexOf(':') + 1);
	}
}

/*
 * Returns a fixed string literal from a static method and holds no state.
 */
package com.tordabex.home.Utils;

public class StringProvider {

    public static String getValue(){
        return "YOUR_KEY";
    }
}

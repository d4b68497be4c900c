/*
 * Concrete class with no fields or methods.
 */
package com.tordabex.home.watermarkdata;

public class WatermarkBase {
}

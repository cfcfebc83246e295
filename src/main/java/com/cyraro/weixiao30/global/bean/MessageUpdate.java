/*
 * Declares an empty type with no fields or methods.
 */
package com.cyraro.weixiao30.global.bean;

public class MessageUpdate {
}

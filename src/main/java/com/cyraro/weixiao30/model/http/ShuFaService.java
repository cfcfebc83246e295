/*
 * Declares a Retrofit service for the second base URL; it has no endpoints.
 */
package com.cyraro.weixiao30.model.http;

public interface ShuFaService {
}

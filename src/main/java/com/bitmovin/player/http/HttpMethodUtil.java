/*
 * Maps HTTP method names to the ids 1, 2 and 3 and back. Unknown names map to 1 and unknown ids to
 * GET, so "PUT" round-trips to "GET".
 */
package com.bitmovin.player.http;

final class HttpMethodUtil {
    public static int toMethodId(String methodName) {
        switch (methodName) {
            case "POST":
                return 2;
            case "HEAD":
                return 3;
            default:
                return 1;
        }
    }

    public static String toMethodName(int methodId) {
        switch (methodId) {
            case 3:
                return "HEAD";
            case 2:
                return "POST";
            default:
                return "GET";
        }
    }
}

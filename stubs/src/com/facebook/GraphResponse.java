/*
 * Stand-in for the Facebook SDK's GraphResponse: the answer of one Graph request, handed to the
 * callback next to its JSON object (nothing here reads more of it).
 */
package com.facebook;

public class GraphResponse {
}

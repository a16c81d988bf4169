// Stand-in for the Facebook SDK login (sign-in service, not rebuilt): a Graph answer, read by no caller.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}

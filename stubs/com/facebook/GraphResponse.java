// Stand-in for a Facebook Graph API response (cannot run here): the callers read nothing from it.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}

/* Stand-in for the Baidu map SDK's MapPoi (the SDK is not served): a place the map itself shows; this map shows none. */
package com.baidu.mapapi.map;

public class MapPoi {
}

// Stand-in for the Baidu map SDK (a renderer and a location device): no tiles, no drawing, no key check.
package com.baidu.mapapi;

public interface MKGeneralListener {
}

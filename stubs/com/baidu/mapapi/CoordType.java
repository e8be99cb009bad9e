// Stand-in for the Baidu Map SDK (not served): coordinate systems.
package com.baidu.mapapi;

public enum CoordType {
    GCJ02,
    BD09LL
}

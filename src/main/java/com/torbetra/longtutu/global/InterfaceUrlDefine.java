package com.torbetra.longtutu.global;

/**
 * Marker of the interface definitions. InterfaceResultParser implements it; no member is read, the
 * server address lives in RequestClient.
 */
public interface InterfaceUrlDefine {
}

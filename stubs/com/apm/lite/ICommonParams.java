// Stand-in for apm-lite's ICommonParams: the values the host app provides, here its device id.
package com.apm.lite;

public interface ICommonParams {
   String getDeviceId();
}

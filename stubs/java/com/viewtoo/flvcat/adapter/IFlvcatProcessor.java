/*
 * Stand-in for the interface of the optional page-parser plug-in (kscat.jar), which the app loads
 * at run time with DexClassLoader. Only what FlvInfoFetcher calls.
 */
package com.viewtoo.flvcat.adapter;

import com.viewtoo.flvcat.entity.FlvInfoResult;
import com.viewtoo.flvcat.entity.FlvcatParameter;

public interface IFlvcatProcessor {

	FlvInfoResult getFlvInfoList(FlvcatParameter parameter);
}

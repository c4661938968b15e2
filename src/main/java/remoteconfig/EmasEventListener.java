/*
 * Receives events from the remote config client. When Logger debug is on it logs each event as
 * JSON, and it forwards the event, error code, message and service id to EmasStatsReporter.
 */
package remoteconfig;

import cn.com.cyvonex.libs.dradetia.core.EmasInfo;
import cn.com.cyvonex.libs.dradetia.core.EmasListener;

import com.google.gson.Gson;

import emasstats.EmasStatsReporter;
import logging.Logger;

public class EmasEventListener implements EmasListener {

	@Override
	public void onReceiverEvent(EmasInfo emasInfo) {
		if(Logger.isDebug()){
			String jsonString = "null";
			if(emasInfo != null){
				Gson gson = new Gson();
				try {
					// A serialization error is swallowed, so the log shows "null" and the report
					// below still runs.
					jsonString = gson.toJson(emasInfo);
				}catch (Exception e){
					//ignore
				}
			}

			Logger.debug("emasinfo", "onReceiverEvent: emasInfo=" + jsonString);
		}
		if(emasInfo != null){
			EmasStatsReporter.report(emasInfo.event, String.valueOf(emasInfo.errorCode) , emasInfo.errorMsg, emasInfo.serviceId);
		}

	}
}

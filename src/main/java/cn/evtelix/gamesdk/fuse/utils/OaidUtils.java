/*
 * Registers the OAID library and fetches the OAID asynchronously, then hands the result to
 * RequestBase and to an optional listener. One DevicesInfo object is published twice. It is
 * published first with empty oaid, vaid and aaid so that requests have device info before the id
 * arrives. When the id arrives it is updated in place and published again. The listener is told
 * the outcome either way.
 */
package cn.evtelix.gamesdk.fuse.utils;

import android.app.Application;

import cn.evtelix.gamesdk.base.entity.DevicesInfo;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.network.base.RequestBase;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

public class OaidUtils {
    public static void initMsa(Application application, final MsaListener msaListener) {
        // If registering or starting the request throws, the trace is printed and the listener is
        // not called from this method.
        try {
            DeviceIdentifier.register(application);

            final DevicesInfo dv = new DevicesInfo();
            dv.oaid = "";
            dv.vaid = "";
            dv.aaid = "";

            RequestBase.setDevicesInfo(dv);

            DeviceID.getOAID(application, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    dv.oaid = oaid;

                    RequestBase.setDevicesInfo(dv);
                    Logger.i("DeviceIdentifier getOAID time:", System.currentTimeMillis());
                    Logger.i("DeviceIdentifier getOAID: " + dv.oaid);

                    if (msaListener != null)
                        msaListener.onComplete(oaid, null);
                }

                @Override
                public void onOAIDGetError(Exception error) {
                    // getMessage() can return null, so the listener may get null for both
                    // arguments.
                    if (msaListener != null)
                        msaListener.onComplete(null, error.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds the request header values from device, app and network information. The device id, user
 * agent, channel and device model are computed once and stored through SPUtils, so later calls
 * return the stored string even if the device changes. The time, resolution, Bluetooth name and
 * network are read fresh on each call.
 */
package app.api

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.storage.AppUtils
import app.storage.AppInfo
import app.storage.SPUtils
import com.zentera.common.utils.ChannelUtils
import com.zentera.common.utils.DeviceUtils
import com.zentera.brirotro.utils.ModuleBridge
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date

class ReqHeadUtils {
    companion object {
        /**
         * The header values under the names the analytics headers ask for them by.
         */
        fun getDeviceId(context: Context) = getDID(context)

        fun getChannel(context: Context) = getCHN(context)

        fun getDeviceModel(context: Context) = getDM(context)

        fun getDeviceType() = getDT()

        fun getDeviceName() = getDN()

        fun getDisplayResolution(context: Context) = getDR(context)

        fun getNetwork(context: Context) = getNET(context)

        fun getUserAgent(): String {
            var userAgent = SPUtils.getStringOrNull("User-Agent");
            if (TextUtils.isEmpty(userAgent)) {
                var systemVersion = Build.VERSION.RELEASE;
                var context = AppUtils.getAppContext();
                var packageName = context.packageName;
                var appVersion = AppInfo.getVersionName();
                var versionCode = AppInfo.getVersionCode();
                // The result reads Android/<release> <package>/<versionName>(<versionCode>).
                userAgent = "Android/$systemVersion $packageName/$appVersion($versionCode)";
                SPUtils.putString("User-Agent", userAgent);
            }
            return userAgent!!
        }

        fun getDID(context: Context): String {
            var did = SPUtils.getStringOrNull("did");
            if (TextUtils.isEmpty(did)) {
                var deviceId = DeviceUtils.getDeviceId(context);
                // The did is the dash-free device id, then one hex check digit, then the SIM state
                // and the model without spaces, with colons between the last three parts.
                var deviceIdStr = deviceId.replace("-", "");
                var checkNum = 0;
                var len = deviceIdStr.length;
                for (i in 0 until len) {
                    var char = deviceIdStr[i];
                    var ascii = char.toInt();
                    // A digit counts its ASCII code and any other character counts its code minus
                    // 87, so 'a' counts 10 and '1' counts 49.
                    if ('0'.toInt() > ascii || '9'.toInt() < ascii) {
                        ascii -= 87;
                    }
                    checkNum += ascii;
                }
                var str = "network error";
                var s = str.length;
                // The character codes of a fixed string are added on top, and the sum mod 16
                // becomes the single hex check digit.
                for (i in 0 until s) {
                    checkNum += str.get(i).toInt();
                }
                var validCode = Integer.toHexString(checkNum % 16);
                var simState = DeviceUtils.getSimState(context);
                var model = DeviceUtils.getModel().replace(" ", "");
                did = "$deviceIdStr$validCode:$simState:$model";
                SPUtils.putString("did", did);
            }
            return did!!
        }

        fun getCHN(context: Context): String {
            var channel : String? = SPUtils.getStringOrNull("CHANNEL");
            // Unlike the other cached values, only a null is recomputed here; a stored empty
            // channel is returned as it is.
            if (channel == null) {
                channel = if (context.packageName == ModuleBridge.PACKAGE_NAME) ModuleBridge.getChannel(context) else
                    ChannelUtils.getChannel(context, "CHANNEL");
                SPUtils.putString("CHANNEL", channel!!);
            }
            return channel!!
        }

        fun getDM(context: Context): String {
            // 品牌/宽 高 产品名
            var dm = SPUtils.getStringOrNull("dm");
            if (TextUtils.isEmpty(dm)) {
                var brand = DeviceUtils.getBrand().replace(" ", "_");
                var screenWidth = DeviceUtils.getScreenWidth(context);
                var screenHeight = DeviceUtils.getScreenHeight(context);
                var product = DeviceUtils.getProduct();
                // Spaces in the brand become underscores and the brand is URL-encoded, as is the
                // product. Width and height are separated by a space.
                dm = "${URLEncoder.encode(brand)}/$screenWidth $screenHeight ${URLEncoder.encode(product)}";
                SPUtils.putString("dm", dm);
            }
            return dm!!
        }

        fun getDT() : String {
            // A new formatter on each call gives the current local time with its zone offset; this
            // value is not cached.
            var formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            return formatter.format(Date());
        }

        fun getDR(context: Context) : String {
            return DeviceUtils.getResolution(context);
        }

        fun getDN() : String {
            var myDevice = BluetoothAdapter.getDefaultAdapter();
            var deviceName : String? = myDevice?.name;
            // Returns an empty string when the device has no Bluetooth adapter or the adapter has
            // no name.
            return deviceName?.let { URLEncoder.encode(it) } ?: "";
        }

        fun getNET(context: Context) : String {
            // The carrier name is URL-encoded unless it is the placeholder ?, and the result reads
            // <network type> <carrier>(<mcc>/<mnc>).
            var carrierName = if (DeviceUtils.getCarrierName(context) != "?") URLEncoder.encode(DeviceUtils.getCarrierName(context)) else "?";
            return "${DeviceUtils.getNetworkType(context)} $carrierName(${DeviceUtils.getMcc(context)}/${DeviceUtils.getMnc(context)})";
        }
    }
}

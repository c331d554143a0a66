package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnelix.input.DeviceUuidFactory;
import com.plugin.network.Glue;

public class ClientInitializer {
	public static byte keyBytes[] = "ASDFGHJKL".getBytes();

	public static String currentId;

	public static String prefixedId;

	/**
	 * A null or empty clientId falls back to the device UUID, so the stored id becomes "AD_" plus
	 * that UUID; initData returning 0 shows a long toast, and any exception is only printed, so
	 * callers never see an error.
	 */
	public static void initClient(Context context, String clientId) {
		try {
			if (TextUtils.isEmpty(clientId)) {
				clientId = new DeviceUuidFactory(context)
						.getDeviceUuid().toString();
			}
			prefixedId = "AD_" + clientId;
			currentId = prefixedId;
			int status = Glue.getinterface().initData(context);
			if (status == 0) {
				Toast.makeText(context, "非法客户端！！！！！", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clear(byte key[]) {
	}

}

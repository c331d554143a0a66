package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtil {
	public static byte[] gunzip(byte[] data) {
		byte[] result = null;
		try {
			ByteArrayInputStream input = new ByteArrayInputStream(data);
			GZIPInputStream gzipStream = new GZIPInputStream(new BufferedInputStream(input));
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			while (true) {
				int read = gzipStream.read(buffer, 0, buffer.length);
				if (read == -1)
					break;
				byteArrayOutputStream.write(buffer, 0, read);
			}
			result = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.flush();
			byteArrayOutputStream.close();
			gzipStream.close();
			input.close();
		}catch(Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}
}

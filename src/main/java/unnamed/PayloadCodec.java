package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PayloadCodec
{
  private static PayloadCodec instance = null;
  
  public static synchronized PayloadCodec getInstance()
  {
    if (instance == null) {
      instance = new PayloadCodec();
    }
    return instance;
  }
  
  
  public byte[] packPayload(byte[] data)
    throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {

    byte[] buffer = Md5Util.md5Bytes(data);
    int i = buffer.length;
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write(data);
    stream.write(buffer);
    buffer = stream.toByteArray();
    buffer = AesFixedKeyCipher.encryptAes(buffer);
    // rotate the encrypted bytes right by one
    int k = buffer.length - 1;
    byte carry = buffer[0];
    int j = 0;
    byte next = 0;
    while (j < k) {
      i = j;
      next = buffer[(i + 1)];
      buffer[(i + 1)] = carry;
      j += 1;
      carry = next;
    }
    buffer[0] = next;
    return buffer;
  }
  
  



  public byte[] unpackPayload(byte[] buffer) throws Exception
  {
    int i = 0;
    // rotate the bytes left by one, undoing packPayload
    int k = buffer.length - 1;
    byte carry = buffer[k];
    int j = k;
    byte next = 0;
    while (j > 0){
      next = buffer[(j - 1)];
      buffer[(j - 1)] = carry;
      j -= 1;
      carry = next;
    }
    buffer[k] = next;
    byte[] decrypted = AesFixedKeyCipher.decryptAes(buffer);
    byte[] hash = new byte[16];
    int length = decrypted.length;
    byte[] data = new byte[length - 16];
    j = 0;
    while (j < length - 16) {
      data[j] = decrypted[j];
      j += 1;
    }
    for (j = length - 16; j < length; j += 1) {
      hash[i] = decrypted[j];
      i += 1;
    }
    if (!Arrays.equals(hash, Md5Util.md5Bytes(data))) {
      throw new Exception("notEqualsHash");
    }
    return data;
  }
  
}

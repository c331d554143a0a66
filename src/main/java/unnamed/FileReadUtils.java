package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class FileReadUtils
{
    /**
     * Reads "key,value" lines from dir/fileName. A line that does not split into exactly two parts
     * is skipped: "a," splits to one part. A later duplicate key overwrites an earlier one. A
     * missing file gives an empty table.
     */
    public Hashtable loadPairs(final String dbpasswdDir, final String fileName)
    {
        final Hashtable pairs = new Hashtable();
        final File dbfile = new File(dbpasswdDir + "/" + fileName);
        if (dbfile.exists())
        {
            try
            {
                final BufferedReader br = new BufferedReader(new FileReader(dbfile));
                String line;
                for (line = br.readLine(); line != null; line = br.readLine())
                {
                    final String[] cc = line.split(",");
                    if (cc.length == 2 && cc[0] != null && cc[1] != null)
                    {
                        pairs.put(cc[0], cc[1]);
                    }
                }
                br.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return pairs;
    }
    
    /**
     * Returns null when the file does not exist or reading fails. The buffer size is the file
     * length cast to int.
     */
    public byte[] readBytes(final File iconFile)
    {
        try
        {
            if (iconFile.exists())
            {
                final FileInputStream fis = new FileInputStream(iconFile);
                final BufferedInputStream buffIS = new BufferedInputStream(fis);
                final byte[] bytes = new byte[(int)iconFile.length()];
                buffIS.read(bytes);
                buffIS.close();
                fis.close();
                return bytes;
            }
        }
        catch (Exception ex) {}
        return null;
    }
    
    /**
     * Reads to end of stream and closes it. Returns null on IOException.
     */
    public byte[] readStream(final InputStream is)
    {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] buf = new byte[1024];
        byte[] icon = null;
        try
        {
            int len;
            while ((len = is.read(buf)) != -1)
            {
                baos.write(buf, 0, len);
            }
            baos.close();
            is.close();
            icon = baos.toByteArray();
        }
        catch (IOException ex) {}
        return icon;
    }
    
    public byte[] readFileBytes(final String path)
    {
        return this.readBytes(new File(path));
    }
    
    /**
     * Returns null when the file cannot be opened or decoded.
     */
    public Bitmap loadBitmap(final String path)
    {
        Bitmap bitmap = null;
        try
        {
            final FileInputStream fis = new FileInputStream(new File(path));
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return bitmap;
    }
}

/*
 * A lazily created SoundPool wrapper. playEffect builds the pool on demand and maps the key
 * through resolvePath. It reuses an id already stored for that path, and otherwise loads the file
 * from assets. release frees the pool and map and sets released, so the next playEffect rebuilds
 * everything. vibrate is a separate static helper.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SoundEffectManager {
	private static SoundEffectManager instance = null;
	private SoundPool soundPool;
	private HashMap<Integer, String> loadedSounds;
	/**
	 * Starts true so that the first playEffect calls initialize.
	 */
	boolean released = true;
	PathResolver pathMapper;
	int streamVolume;

	private SoundEffectManager() {
	}

	public static SoundEffectManager getInstance() {
		if (instance == null) {
			instance = new SoundEffectManager();
		}
		return instance;
	}

	/**
	 * Releases only an existing instance; the instance itself is kept for reuse.
	 */
	public static void destroy() {
		if (instance != null) {
			SoundEffectManager mgr = SoundEffectManager.getInstance();
			mgr.release();
		}

	}

	public void playSound(int soundId, int loop) {
		// Priority 1, normal rate; SoundPool plays once for loop 0 and repeats forever for -1.
		soundPool.play(soundId, streamVolume, streamVolume, 1, loop, 1f);
	}

	public void playEffect(String key) {
		if (released) {
			initialize();
		}
		int soundid = getSoundId(key);
		// -1 means the path was empty or the asset failed to load.
		if (soundid != -1) {
			playSound(soundid, 0);
		}
	}

	public int getSoundId(String key) {
		String filename = resolvePath(key);
		int soundid = findSoundId(filename);
		if (soundid == -1) {
			soundid = loadSound(filename);
		}
		return soundid;
	}

	public void initialize() {
		if (released) {
			// Up to 10 streams at once, played on the notification stream; the volume is read once
			// here and reused.
			soundPool = new SoundPool(10, AudioManager.STREAM_NOTIFICATION, 100);
			loadedSounds = new HashMap<Integer, String>();

			AudioManager amgr = (AudioManager) ClientHolder.getInstance().getListener().getContext()
					.getSystemService(Context.AUDIO_SERVICE);
			streamVolume = amgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			released = false;
			// Preloads the three shake sounds so their first play does not wait on a load.
			getSoundId("res://system/sound/shake_match.wav");
			getSoundId("res://system/sound/shake_nomatch.wav");
			getSoundId("res://system/sound/shake_sound_male.wav");
		}
	}

	public String resolvePath(String path) {
		if (pathMapper.isResourceUrl(path)) {
			return pathMapper.stripScheme(path);
		}
		return path;
	}

	/**
	 * A linear, case-insensitive scan of the loaded paths. It returns -1 for an empty path or
	 * after release, when the map is null.
	 */
	public int findSoundId(String sounddpath) {
		if (StringUtils.isEmpty(sounddpath)) {
			return -1;
		}
		if (loadedSounds == null) {
			return -1;
		}
		Set<Map.Entry<Integer, String>> entryset = loadedSounds.entrySet();
		if (entryset == null) {
			return -1;
		}
		Iterator it = entryset.iterator();
		while (it.hasNext()) {
			try {
				Map.Entry<Integer, String> soundpathEntry = (Map.Entry<Integer, String>) it.next();
				if (soundpathEntry == null) {
					continue;
				}
				if (soundpathEntry.getValue().toString().compareToIgnoreCase(sounddpath) == 0) {
					return soundpathEntry.getKey();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	public void release() {
		if (!released) {
			loadedSounds.clear();
			loadedSounds = null;
			soundPool.release();
			soundPool = null;
			released = true;
			pathMapper = null;
		}
	}

	/**
	 * Requires an initialized pool. The new id is stored with its path so later lookups reuse it;
	 * on IOException nothing is stored and -1 is returned.
	 */
	public int loadSound(String resourcePath) {
		int soundId = -1;
		AssetManager assetMgr = SMapApiApp.instance.getAssets();
		try {
			AssetFileDescriptor assetFileDescriptor = assetMgr.openFd(resourcePath);
			soundId = soundPool.load(assetFileDescriptor, 0);
			loadedSounds.put(soundId, resourcePath);
			assetFileDescriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
			soundId = -1;
		}

		return soundId;
	}

	public static void vibrate(int milliseconds) {
		try {
			// Durations outside 10 to 10000 ms fall back to 100: 5 becomes 100, and so does 20000.
			if (milliseconds < 10 || milliseconds > 10000) {
				milliseconds = 100;
			}
			Vibrator vibrator = (Vibrator) SMapApiApp.instance.getApplicationContext().getSystemService(
					Context.VIBRATOR_SERVICE);
			vibrator.vibrate(milliseconds);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

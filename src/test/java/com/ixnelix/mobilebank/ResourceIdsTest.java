package com.ixnelix.mobilebank;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The hand-written id tables must name the same resources as the packaged resource table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {
	@Test
	public void everyHandWrittenIdNamesItsResource() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Class<?>[] tables = { R$anim.class, R$color.class, R$dimen.class, R$layout.class, R$raw.class,
				R$string.class, R$style.class, R$xml.class };
		for (Class<?> table : tables) {
			String type = table.getSimpleName().substring(2);
			for (Field f : table.getFields()) {
				if (f.getType() != int.class) continue;
				int id = f.getInt(null);
				assertEquals(table.getSimpleName() + "." + f.getName(), f.getName(), res.getResourceEntryName(id));
				assertEquals(f.getName(), type, res.getResourceTypeName(id));
			}
		}
	}
}

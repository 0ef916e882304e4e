/*
 * Checks under Robolectric that the numeric ids held in two ResourceIds classes resolve through
 * the app's Resources to entries of the same name. Each StringRes field must be a string resource
 * named like the field. Each ViewIds field must be a raw resource that parses as an X.509
 * certificate. One literal id must name live_pk_like_moment.
 */
package com.valtalix.android.kinder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numeric resource ids that the code holds must name the same resources in the packed table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void fixedIdsNameTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Field f : com.velbeno.gifshow.push.ResourceIds.StringRes.class.getFields()) {
            // getFields returns only public fields, and getInt(null) reads each one as a static
            // int, so any other kind of field throws and fails the test. The field name doubles as
            // the failure message.
            assertEquals(f.getName(), f.getName(), res.getResourceEntryName(f.getInt(null)));
            assertEquals("string", res.getResourceTypeName(f.getInt(null)));
        }
        for (Field f : com.kwai.res.ResourceIds.ViewIds.class.getFields()) {
            assertEquals(f.getName(), res.getResourceEntryName(f.getInt(null)));
            // the live SDK's trust store reads each as an X.509 certificate
            try (InputStream in = res.openRawResource(f.getInt(null))) {
                // Only the parse matters: generateCertificate throws on bytes it cannot read,
                // which fails the test, and its result is dropped.
                CertificateFactory.getInstance("X.509").generateCertificate(in);
            }
        }
        // liveroom/pk/LivePkAudiencePart shows this one by number through a res:// uri
        assertEquals("live_pk_like_moment", res.getResourceEntryName(2131230722));
    }
}

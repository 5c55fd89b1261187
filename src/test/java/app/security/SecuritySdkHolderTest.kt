package app.security

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One security SDK object per process, created on the first getOrCreate. */
@RunWith(RobolectricTestRunner::class)
class SecuritySdkHolderTest {
    @Test
    fun createsOnceAndHandsOutTheSameSdk() {
        val context = RuntimeEnvironment.getApplication()
        assertNull(SecuritySdkHolder.getInstance())

        val sdk = SecuritySdkHolder.getOrCreate(context, "1180")
        assertEquals("1180", sdk.appKey)
        assertSame(sdk, SecuritySdkHolder.getInstance())
        assertSame(sdk, SecuritySdkHolder.getOrCreate(context, "2000"))
    }
}

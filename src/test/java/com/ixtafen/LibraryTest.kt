/*
 * Checks one rule of each of several library helpers under Robolectric. The main looper is paused,
 * so work posted to it stays queued until idle() runs it. This lets tests assert what has and has
 * not arrived at each point. Online params set through AdsComponent are global and are emptied
 * after every test. Recorder turns NotifyList callbacks into strings and fails on any callback
 * delivered off the main thread.
 */
package com.ixtafen

import android.os.Looper
import com.ew.sdk.utils.AdSize
import com.ixtafen.ads.AdsComponent
import com.ixtafen.notifier.ListChangeListener
import com.ixtafen.notifier.MainThreadDispatcher
import com.ixtafen.notifier.NotifyList
import com.ixtafen.sdkx.extension.Extensions
import com.ixtafen.util.OptList
import config.parse.BindingRule
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import util.iterable.forEachUntil
import util.listeners.ListenerSet

/** The library calls kept in the build, one test of each one's rules. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Runs every task queued on the paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun reset() {
        // Undoes the "TRUE" set in a test below so it does not reach later tests.
        AdsComponent.setOnlineParam("sdkXInternal_isReplaceNotFillVideoToInterstitial", "")
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun adSizeFromDisplay() {
        // At 360dp wide and xxhdpi, a factor of 3, the width is 1080 px, the figure that appears
        // in the portrait banner size.
        AdSize.init()
        assertArrayEquals(intArrayOf(2, 1080, 150), AdSize.getBannerSize())
        assertFalse(AdSize.isTablet)
        RuntimeEnvironment.setQualifiers("+land")
        // init is run again after the orientation change so the new display is read.
        AdSize.init()
        assertTrue(AdSize.isLandscape())
        assertArrayEquals(intArrayOf(0, 960, 150), AdSize.getBannerSize())
    }

    @Test
    fun extensionsTakeAnOnlineParamAsTrueIgnoringCase() {
        // An unset param reads false; "TRUE" in capitals reads true.
        assertFalse(Extensions.isReplaceNotFillVideoToInterstitial())
        AdsComponent.setOnlineParam("sdkXInternal_isReplaceNotFillVideoToInterstitial", "TRUE")
        assertTrue(Extensions.isReplaceNotFillVideoToInterstitial())
    }

    /**
     * assertSame fails the test for any callback delivered on another thread.
     */
    private class Recorder(val events: MutableList<String>) : ListChangeListener {
        private fun on(e: String) {
            assertSame(Looper.getMainLooper(), Looper.myLooper())
            events += e
        }
        override fun onItemInserted(index: Int, element: Any?) = on("ins $index $element")
        override fun onItemsInserted(startIndex: Int, count: Int) = on("insAll $startIndex $count")
        override fun onItemRemoved(index: Int) = on("rem $index")
        override fun onItemChanged(index: Int, element: Any?) = on("chg $index $element")
        override fun onItemMoved(from: Int, to: Int) = on("mov $from $to")
        override fun onFirstItemAdded() = on("first")
        override fun onLastItemRemoved() = on("last")
        override fun onDataReset() = on("reset")
    }

    @Test
    fun notifyListTellsListenersOnMainThreadInOrder() {
        val events = ArrayList<String>()
        val removed = ArrayList<String>()
        val list = NotifyList<String>()
        val gone = Recorder(removed)
        // Tracing the list as it changes: add a gives [a] with ins 0 a and first. addAll gives
        // [a,b,c] with insAll 1 2 and no first, since the list was not empty. move gives [b,c,a]
        // and set gives [d,c,a]. e is added silently, so its removal reports rem 3. Removing the
        // absent x reports nothing.
        list.addListener(Recorder(events))
        list.addListener(gone)
        list.add("a")
        // gone is removed before the looper runs, and removed stays empty. A listener removed
        // after an add therefore hears nothing of that add.
        list.removeListener(gone)
        // Nothing is delivered before idle(): notifications are posted, not called inline.
        assertTrue(events.isEmpty())
        list.addAll(listOf("b", "c"))
        list.move(0, 2)
        list.set(0, "d")
        list.addWithoutNotify("e")
        list.remove("e")
        list.remove("x")
        idle()
        // After the first idle, removeAt gives [c,a] with rem 0 and removing c gives [a] with rem
        // 0. Removing a then gives rem 0 followed by last.
        list.removeAt(0)
        list.remove("c")
        idle()
        list.remove("a")
        idle()
        assertEquals(listOf("ins 0 a", "first", "insAll 1 2", "mov 0 2", "chg 0 d",
            "rem 3", "rem 0", "rem 0", "rem 0", "last"), events)
        assertTrue(removed.isEmpty())
    }

    @Test
    fun notifyListTellsLastItemRemovedOnceWhenEmptiedInOneGo() {
        val events = ArrayList<String>()
        val list = NotifyList<String>()
        // The three items go in before the listener is added, so it hears none of them.
        list.addAll(listOf("a", "b", "c"))
        list.addListener(Recorder(events))
        // Removing a gives [b,c] with rem 0, removeAt(1) gives [b] with rem 1, and removing b
        // gives [] with rem 0 and a single last.
        list.remove("a")
        list.removeAt(1)
        list.remove("b")
        idle()
        assertEquals(listOf("rem 0", "rem 1", "rem 0", "last"), events)
    }

    @Test
    fun bindingRuleParse() {
        val rule = BindingRule.parse(JSONObject("""{"change_value":true,"bind_property":"p","bind_OnlyFirst":"x",
            "conditional_Values":[{"value":1,"filters":["a","b"]},{"value":2},{"value":"w","filters":"c"},5]}"""))
        // bind_OnlyFirst "x" is not a boolean and reads false. Each filter of an entry pairs with
        // that entry's value as a string, so value 1 gives a to 1 and b to 1. An entry without
        // filters gives nothing, a lone filter string counts as one filter, and the bare 5 is
        // skipped.
        assertEquals(true, rule.changeValue)
        assertEquals("p", rule.bindProperty)
        assertFalse(rule.bindOnlyFirst)
        assertEquals(listOf("a" to "1", "b" to "1", "c" to "w"), rule.conditionalValues)
        val one = BindingRule.parse(JSONObject("""{"change_value":null,"conditional_Values":{"value":3,"filters":"f"}}"""))
        // A JSON null reads as a null changeValue, and a single object is taken as a one-entry
        // list.
        assertNull(one.changeValue)
        assertEquals(listOf("f" to "3"), one.conditionalValues)
        // A plain string is not accepted as the list and leaves it null.
        assertNull(BindingRule.parse(JSONObject("""{"conditional_Values":"v"}""")).conditionalValues)
    }

    @Test
    fun smallHelpers() {
        val opt = OptList(listOf("a", "b"))
        assertEquals("b", opt.opt(1))
        // Indices outside 0 to size-1 give null rather than throwing.
        assertNull(opt.opt(2))
        assertNull(opt.opt(-1))

        val calls = ArrayList<Any>()
        val set = ListenerSet()
        val first = Any()
        val second = Any()
        set.register(first)
        set.register(first)
        set.register(second)
        // Each listener visited unregisters the other, and only one call follows. A listener
        // removed during the walk is therefore not visited afterwards, even with first registered
        // twice.
        set.forEachListener { calls += it; set.unregister(if (it === first) second else first) }
        assertEquals(1, calls.size)

        val seen = ArrayList<Int>()
        // The block returns true at 2, which stops the walk; 3 is never seen.
        listOf(1, 2, 3).forEachUntil { seen += it; it == 2 }
        assertEquals(listOf(1, 2), seen)
    }

    @Test
    fun mainThreadDispatcherQueuesOnMainThread() {
        val ran = ArrayList<Looper?>()
        MainThreadDispatcher.post { ran += Looper.myLooper() }
        // A post from another thread, joined before the check, also lands on the main looper.
        Thread { MainThreadDispatcher.post { ran += Looper.myLooper() } }.apply { start(); join() }
        // Neither post runs until the main looper is idled; then both run on it.
        assertTrue(ran.isEmpty())
        idle()
        assertEquals(listOf(Looper.getMainLooper(), Looper.getMainLooper()), ran)
    }
}

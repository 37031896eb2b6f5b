/*
 * Callback taking a connection state as a string; WfFragmentSY rebuilds its list on it.
 */
package app.wifi.connect

interface ConnectChangeListener {
    fun connectChange(state: String)
}

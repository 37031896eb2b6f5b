/*
 * Holds three mutable integers, value, maxValue and credit, each starting at zero.
 */
package app.core.net.speed.test.model

class SpeedInfo {
    var value: Int = 0
    var maxValue: Int = 0
    var credit: Int = 0
}

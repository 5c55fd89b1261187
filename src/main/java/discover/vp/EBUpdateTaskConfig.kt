/*
 * Declares an empty class with no members, state or behaviour.
 */
package discover.vp

class EBUpdateTaskConfig

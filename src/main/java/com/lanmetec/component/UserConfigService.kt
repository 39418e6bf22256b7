package com.lanmetec.component

/**
 * The component factory that both modules bind; like ComponentFactory it has no members.
 */
class UserConfigService : ComponentFactory

package com.lanmetec.component

/**
 * Has no members; it only serves as the type bound in ComponentModule and MiniworldApp.
 */
interface RewardService

/*
 * Ready-made singleton that exposes the base permission helpers without adding any permission
 * arrays.
 */
package com.mibetro.common.permission

object PermissionManagerImpl : PermissionManager()

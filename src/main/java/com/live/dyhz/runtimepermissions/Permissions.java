package com.live.dyhz.runtimepermissions;

/**
 * 描述权限的常量.<br>
 *
 */
enum Permissions {
	/** 以给予授权 */
	GRANTED,
	/** 授权被拒绝 */
	DENIED,
	/** 不存在的权限 */
	NOT_FOUND
}

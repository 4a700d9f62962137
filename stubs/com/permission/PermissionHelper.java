/*
 * Stand-in for the permission helper library (com.permission), which no registry here serves:
 * only the members that this project calls. The project only declares a field of this type and
 * calls none of its members, so it has none.
 */
package com.permission;

/** Helper for asking run-time permissions. */
public class PermissionHelper {
}

/*
 * Describes a game role with its zone and server, and compares by value. equals and hashCode both
 * use all seven fields, with a null field matching only null. isValidateForSubmitRoleInfo checks
 * that the fields needed for submission are present.
 */
package com.melsalia.model;

public class AFRoleInfo {

	private String roleId;
	private String roleName;
	private int roleLevel;
	private String zoneId;
	private String zoneName;
	private String serverId;
	private String serverName;

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals an AFRoleInfo even
		// when the fields match.
		if (getClass() != other.getClass())
			return false;

		AFRoleInfo info = (AFRoleInfo) other;
		if (roleLevel != info.roleLevel)
			return false;
		if (roleId != null) {
			if (!roleId.equals(info.roleId))
				return false;
		} else if (info.roleId != null) {
			return false;
		}
		if (roleName != null) {
			if (!roleName.equals(info.roleName))
				return false;
		} else if (info.roleName != null) {
			return false;
		}
		if (zoneId != null) {
			if (!zoneId.equals(info.zoneId))
				return false;
		} else if (info.zoneId != null) {
			return false;
		}
		if (zoneName != null) {
			if (!zoneName.equals(info.zoneName))
				return false;
		} else if (info.zoneName != null) {
			return false;
		}
		if (serverId != null) {
			if (!serverId.equals(info.serverId))
				return false;
		} else if (info.serverId != null) {
			return false;
		}
		if (serverName != null) {
			if (!serverName.equals(info.serverName))
				return false;
		} else if (info.serverName != null) {
			return false;
		}

		return true;
	}

	public String getRoleId() {
		return roleId;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	@Override
	public int hashCode() {
		// Folds the fields in declaration order starting from 0; with every string null and
		// roleLevel 5 the steps give 0, 0, 5, 155, 4805, 148955, 4617605. Because the setters
		// change these fields, a role must not be modified while it is a key in a hash-based
		// collection.
		final int prime = 31;
		int result = 0;
		result = prime * result + ((roleId == null) ? 0 : roleId.hashCode());
		result = prime * result + ((roleName == null) ? 0 : roleName.hashCode());
		result = prime * result + roleLevel;
		result = prime * result + ((zoneId == null) ? 0 : zoneId.hashCode());
		result = prime * result + ((zoneName == null) ? 0 : zoneName.hashCode());
		result = prime * result + ((serverId == null) ? 0 : serverId.hashCode());
		result = prime * result + ((serverName == null) ? 0 : serverName.hashCode());
		return result;
	}

	/**
	 * True when roleId, roleName, serverId and serverName are all non-null; empty strings pass,
	 * and level and zone fields are not checked.
	 */
	public boolean isValidateForSubmitRoleInfo() {

		return !(getRoleId() == null
				|| getRoleName() == null
				|| getServerId() == null || getServerName() == null);
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	@Override
	public String toString() {
		return "AFRoleInfo [roleId=" + roleId + ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel + ", zoneId=" + zoneId
				+ ", zoneName=" + zoneName + ", serverId=" + serverId
				+ ", serverName=" + serverName + "]";
	}

}

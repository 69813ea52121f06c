/*
 * Mutable holder for a UID's display name and package name, filled through setters.
 * BatteryStatsProxy reads only getUidName and getUidNamePackage. Both names start as empty
 * strings, and toString prints all four fields.
 */
package com.bralelix.wakelockdetector.stats;

/**
 * UID info
 */
public final class UidInfo
{
	private String m_uidName = "";	
	private boolean m_uidUniqueName = false;
	
	private String m_uidNamePackage = "";
	/**
	 * Has no getter; only toString reads it.
	 */
	private int m_uid ;
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//	Getter/Setter methods
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	public final String getUidName()
	{
		return m_uidName;
	}
	
	public final void setUid(int uid)
	{
		m_uid = uid;
	}
	
	public final void setUidName(String uidName)
	{
		m_uidName = uidName;
	}
	
	public final void setUniqueName(boolean uniqueName)
	{
		m_uidUniqueName = uniqueName;
	}
	
	public final String getUidNamePackage()
	{
		return m_uidNamePackage;
	}
	
	public final void setUidNamePackage(String uidNamePackage)
	{
		m_uidNamePackage = uidNamePackage;
	}
	
	
	@Override
	public final String toString() 
	{
		return "UidInfo [m_uid=" + m_uid + ", m_uidName=" + m_uidName + ", m_uidNamePackage=" + m_uidNamePackage + ", m_uidUniqueName=" + m_uidUniqueName + "]";
	}
}

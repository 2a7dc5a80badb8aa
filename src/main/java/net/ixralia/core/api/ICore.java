/*
 * Acts as a single entry point that hands out one service object per area, such as configuration,
 * users, groups, calendars, backups, licences and storage. Callers fetch a service here and then
 * invoke operations on it. The interface itself holds no state and imposes no call order.
 */
package net.ixralia.core.api;

import net.ixralia.core.api.services.IAcl;
import net.ixralia.core.api.services.IAddressBook;
import net.ixralia.core.api.services.IBackup;
import net.ixralia.core.api.services.IBackupFull;
import net.ixralia.core.api.services.ICalendar;
import net.ixralia.core.api.services.IConfiguration;
import net.ixralia.core.api.services.IDirectory;
import net.ixralia.core.api.services.IDistributionList;
import net.ixralia.core.api.services.IDocument;
import net.ixralia.core.api.services.IGroup;
import net.ixralia.core.api.services.IHierarchicalStorage;
import net.ixralia.core.api.services.IIdentity;
import net.ixralia.core.api.services.IInfo;
import net.ixralia.core.api.services.IJob;
import net.ixralia.core.api.services.ILicense;
import net.ixralia.core.api.services.IMailshare;
import net.ixralia.core.api.services.IResource;
import net.ixralia.core.api.services.ISamba;
import net.ixralia.core.api.services.ISetting;
import net.ixralia.core.api.services.ISieveFilter;
import net.ixralia.core.api.services.ISystem;
import net.ixralia.core.api.services.ITasks;
import net.ixralia.core.api.services.IUser;

public interface ICore {

	public IConfiguration getConfiguration();

	public ISystem getSystem();

	public IAcl getAcl();

	public IUser getUser();

	public ISetting getSetting();

	public IMailshare getMailshare();

	public IGroup getGroup();

	public ICalendar getCalendar();

	/**
	 * Returns the same service type as getCalendar, so to-do access goes through the calendar
	 * operations.
	 */
	public ICalendar getTodo();

	public IDirectory getDirectory();

	public IDocument getDoc();

	public IDistributionList getDistributionList();

	public ISieveFilter getSieveFilter();

	public IInfo getInfos();

	public IResource getResource();

	public IBackup getBackup();

	/**
	 * Full backups have their own service type, separate from the IBackup returned by getBackup.
	 */
	public IBackupFull getBackupFull();

	public IAddressBook getAddressBook();

	public IJob getJob();

	public ILicense getLicense();

	public ISamba getSamba();

	public IIdentity getIdentity();

	public ITasks getTasks();

	public IHierarchicalStorage getHSM();
}

package net.ixralia.core.common.mbox;

import net.ixralia.core.api.IMailbox;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DateHelper;

import org.w3c.dom.Element;

public class MailboxItemsWriter extends AbstractItemsWriter {

	/**
	 * user.getVacation() must be non-null, because it is called again for every attribute.
	 */
	public void addVacationAttributes(IMailbox user, Element e) {
		// The boolean is written as the text true or false.
		attribute(e, "vacationEnabled", user.getVacation().isEnabled() + "");
		attribute(e, "vacationSubject", user.getVacation().getSubject());
		attribute(e, "vacationMessage", user.getVacation().getText());

		// An unset date is passed on as null instead of being formatted by DateHelper.
		String vacationDateBegin = null;
		if (user.getVacation().getStart() != null) {
			vacationDateBegin = DateHelper.asString(user.getVacation().getStart());
		}
		attribute(e, "vacationDateBegin", vacationDateBegin);

		String vacationDateEnd = null;
		if (user.getVacation().getEnd() != null) {
			vacationDateEnd = DateHelper.asString(user.getVacation().getEnd());
		}
		attribute(e, "vacationDateEnd", vacationDateEnd);
	}

}

/*
 * Writes a mailbox's vacation settings as five attributes on a given element, with the same names
 * that MailboxItemsParser.parseVacation looks up.
 */
package net.ixralia.core.common.mbox;

import net.ixralia.core.api.IMailbox;
import net.ixralia.core.common.items.AbstractItemsWriter;
import net.ixralia.core.common.utils.DateHelper;

import org.w3c.dom.Element;

public class MailboxItemsWriter extends AbstractItemsWriter {

	/**
	 * mailbox.getVacation() must be non-null, because it is called again for every attribute.
	 */
	public void addVacationAttributes(IMailbox mailbox, Element e) {
		// String concatenation turns the boolean into the text true or false.
		attribute(e, "vacationEnabled", mailbox.getVacation().isEnabled() + "");
		attribute(e, "vacationSubject", mailbox.getVacation().getSubject());
		attribute(e, "vacationMessage", mailbox.getVacation().getText());

		// A missing start or end date is passed on as null instead of being formatted by
		// DateHelper, so no conversion runs on an absent date.
		String vacationDateBegin = null;
		if (mailbox.getVacation().getStart() != null) {
			vacationDateBegin = DateHelper.asString(mailbox.getVacation().getStart());
		}
		attribute(e, "vacationDateBegin", vacationDateBegin);

		String vacationDateEnd = null;
		if (mailbox.getVacation().getEnd() != null) {
			vacationDateEnd = DateHelper.asString(mailbox.getVacation().getEnd());
		}
		attribute(e, "vacationDateEnd", vacationDateEnd);
	}

}

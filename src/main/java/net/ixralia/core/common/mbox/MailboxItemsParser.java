/*
 * Builds VacationSettings from one DOM element using the five vacation attribute names that
 * MailboxItemsWriter.addVacationAttributes writes, so a mailbox's vacation settings can round-trip
 * between the two classes.
 */
package net.ixralia.core.common.mbox;

import net.ixralia.core.api.setting.VacationSettings;
import net.ixralia.core.common.items.AbstractItemsParser;

import org.w3c.dom.Element;

public class MailboxItemsParser extends AbstractItemsParser {

	public VacationSettings parseVacation(Element e) {
		VacationSettings vs = new VacationSettings();
		vs.setEnabled(ba(e, "vacationEnabled"));

		vs.setSubject(sa(e, "vacationSubject"));
		vs.setText(sa(e, "vacationMessage"));
		vs.setStart(da(e, "vacationDateBegin"));
		vs.setEnd(da(e, "vacationDateEnd"));

		return vs;
	}

}

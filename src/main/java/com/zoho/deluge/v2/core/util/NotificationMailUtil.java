/*
 * Fills a map of mail fields for a failed send-mail notification. The caller's message goes under
 * "TEXT", next to a fixed subject, language and tag. Any Exception raised inside the block is
 * caught and ignored, so none reaches the caller.
 */
package com.zoho.deluge.v2.core.util;

import java.util.HashMap;
import java.util.Map;

public class NotificationMailUtil{
    public static void sendErrorMail(String message) {
        try{
            String subjectmessage = "Send Mail Task Failed";
            Map<String,Object> mailDetails = new HashMap<>();
            mailDetails.put("Project-Key", "projectKey");
            mailDetails.put("MailFrom","mailFromAddr");
            mailDetails.put("From","noreply-sendmailtaskerror@notify.example");
            mailDetails.put("mailFromAddr", "systemgenerated@usermail.example");
            mailDetails.put("To","info@mailer.example");
            mailDetails.put("TEXT", message);
            mailDetails.put("Subject", subjectmessage);
            mailDetails.put("Language", "English");
            mailDetails.put("Tag", "Deluge-Sendmail-Failed");
        }catch (Exception e){
        }
    }
}

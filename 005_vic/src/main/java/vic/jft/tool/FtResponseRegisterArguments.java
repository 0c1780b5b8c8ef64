/*
 * Builds the command-line grammar of a response registration command. initialize() creates two
 * operands and the options, including fields inherited from FtRegisterArguments, and attaches a
 * localized help text to each. It links them with requireNAnd, requireIfSet and requireOr rules,
 * then registers all of them with add(). The is/get methods read state straight from those Option
 * objects, so they throw on null fields unless initialize() has run first.
 */
package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

public class FtResponseRegisterArguments extends FtRegisterArguments{

        protected Option disposition = null;
        protected Option smsgid    = null;
        protected Option sdate    = null;
        protected Option sloadno        = null;
        /**
         * Presence-only switches: the class exposes them only through isSet checks, with no value
         * getter.
         */
        protected KeyOption force = null;
        protected KeyOption manual = null;
        protected KeyOption wkido = null;


        public FtResponseRegisterArguments(String cmdname, String[] args){
                super(cmdname, args);
        }
        public void initialize(){
                // Inherited fields are reassigned here and super.initialize() is not called, so
                // this method alone builds every option it adds.
                destination = new Operand("Destination");
                destination.setExp(FrRes.getValue("tool.LocalStrings","EXP_DESTINATION_MDN"));

                fileid = new Operand("FileId");
                fileid.setExp(FrRes.getValue("tool.LocalStrings","EXP_UNYOID"));

                desttype = new Option("-desttype");
                // Restricts -desttype to the single value K; -rectype below is likewise limited to
                // BIN.
                desttype.allowValues("K");
                desttype.setExp(FrRes.getValue("tool.LocalStrings","EXP_DESTYPE"));

                rectype = new Option("-rectype");
                rectype.allowValues("BIN");
                rectype.setExp(FrRes.getValue("tool.LocalStrings","EXP_RECTYPE"));

                rkido = new KeyOption("-R");
                rkido.setExp(FrRes.getValue("tool.LocalStrings","EXP_RKIDO"));

                wkido = new KeyOption("-W");
                wkido.setExp(FrRes.getValue("tool.LocalStrings","EXP_WKIDO"));

                skido = new Option("-S");
                skido.setExp(FrRes.getValue("tool.LocalStrings","EXP_SKIDO"));

                template = new Option("-template");
                template.setExp(FrRes.getValue("tool.LocalStrings","EXP_TEMPLATE"));

                userinfo = new Option("-user");
                userinfo.setExp(FrRes.getValue("tool.LocalStrings","EXP_USERINFO"));

                subject = new Option("-subject");
                subject.setExp(FrRes.getValue("tool.LocalStrings","EXP_SUBJECT"));

                msgid = new Option("-msgid");
                msgid.setExp(FrRes.getValue("tool.LocalStrings","EXP_MSGID"));

                filenm = new Option("-filenm");
                filenm.setExp(FrRes.getValue("tool.LocalStrings","EXP_FILENM"));

		disposition = new Option("-disposition");
                // Allowed values are passed as one comma-separated string naming P and E.
                disposition.allowValues("P,E");
                disposition.setExp(FrRes.getValue("tool.LocalStrings","EXP_DISPOSITION"));
		
		smsgid = new Option("-smsgid");
                smsgid.setExp(FrRes.getValue("tool.LocalStrings","EXP_SMSGID"));

		sdate = new Option("-sdate");
                sdate.setExp(FrRes.getValue("tool.LocalStrings","EXP_SDATE"));

		sloadno = new Option("-sloadno");
                sloadno.setExp(FrRes.getValue("tool.LocalStrings","EXP_SLOASNO"));

		force = new KeyOption("-force");
                force.setExp(FrRes.getValue("tool.LocalStrings","EXP_FORCE"));

		manual = new KeyOption("-manual");
                manual.setExp(FrRes.getValue("tool.LocalStrings","EXP_MANUAL"));

		domain = new Option("-domain");
                domain.setExp(FrRes.getValue("tool.LocalStrings","EXP_DOMAIN"));

                // The three key options are chained in a ring, -R with -W, -W with -S, -S with -R,
                // so every pair among them gets a requireNAnd rule.
                rkido.requireNAnd(wkido);
                wkido.requireNAnd(skido);
                skido.requireNAnd(rkido);

		// FileId, -sdate and -sloadno each list the other two with requireIfSet, so the rule is
		// symmetric: setting -sdate, for example, ties in both FileId and -sloadno.
		fileid.requireIfSet(sdate);
		fileid.requireIfSet(sloadno);
		
		sdate.requireIfSet(fileid);
		sdate.requireIfSet(sloadno);
		
		sloadno.requireIfSet(fileid);
		sloadno.requireIfSet(sdate);

		// Links FileId and -smsgid with requireOr, the one rule joining the FileId group to
		// -smsgid.
		fileid.requireOr(smsgid);

                // The operands are added first, destination before fileid, ahead of all options.
                add(destination);
                add(fileid);
                add(desttype);
                add(rectype);
                add(rkido);
                add(wkido);
                add(skido);
                add(template);
                add(userinfo);
                add(subject);
                add(msgid);
		add(disposition);
		add(smsgid);
		add(sdate);
		add(sloadno);
		add(force);
		add(manual);
		add(domain);

        }

	/**
	 * Each is/get pair reads the same Option: the is method returns isSet(), and the get method
	 * returns getValue() whether or not the option was given.
	 */
	public boolean isDisposition(){
		if(disposition.isSet()){
			return true;
		}else{
			return false;
		}
	}

	public String getDisposition(){
		return disposition.getValue();
	}

	public boolean isSMsgId(){
		if(smsgid.isSet()){
			return true;
		}else{
			return false;
		}
	}

	public String getsSMsgId(){
		return smsgid.getValue();
	}

	public boolean isSDate(){
		if(sdate.isSet()){
			return true;
		}else{
			return false;
		}
	}
	public String getSDate(){
		return sdate.getValue();
	}

	public boolean isSLoadNo(){
		if(sloadno.isSet()){
			return true;
		}else{
			return false;
		}
	}
	
	public String getSLoadNo(){
		return sloadno.getValue();
	}	

	public boolean isForce(){
		if(force.isSet()){
			return true;
		}else{
			return false;
		}


	}
	
	public boolean isManual(){
		if(manual.isSet()){
			return true;
		}else{
			return false;
		}

	}

	/**
	 * Reports the -W key option, which is held in wkido.
	 */
	public boolean isWait(){
		if(wkido.isSet()){
			return true;
		}else{
			return false;
		}
	}

}

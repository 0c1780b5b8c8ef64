package vic.jft.ao;

import vic.jft.ao.main.FamToroku;
import vic.jft.ao.main.FamTorokuWithDoho;

public class FaTorokuWithDoho extends FaToroku {


    public FaTorokuWithDoho() {
    }

    @Override
    public void faobInit() {
        // Creates the DB_TERMGRP table before the base class sets up its own.
        setTableMask(DB_TERMGRP);
        createTable();
        super.faobInit();
    }


    @Override
    protected FamToroku makeAOMain() {
        return new FamTorokuWithDoho(this);
    }

}

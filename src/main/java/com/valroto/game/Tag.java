package com.valroto.game;

/**
 * Shared identifiers for the rest of the program. TagID names the screen states as an enum. The
 * byte constants give tags for screens (T…) and for buttons (B…), with BNull -1 meaning no button.
 */
public interface Tag {

    enum TagID {
        NONEID,
        SELEVTSOUND,
        SHOWLOGO,
        MAINMENU,
        LOADING,
        PLAYING,
        GAMERESULT,
        HELP,
        ABOUT,
        SELECTLEVEL,
        SHOP,
        RANK,
        STARTANIM,
        OPTION
    }

    byte TSelectSound = 0;

    byte Togo = 1;

    byte TCover = 2;

    byte TFlash = 3;

    byte TMaimenu = 4;

    byte THelp = 5;

    byte TAbout = 6;

    byte TOption = 7;

    byte TLoading = 8;

    byte TPlaying = 9;

    byte TRanking = 10;

    byte TSelectGate = 11;

    byte TGameResult = 12;

    /**
     * The value 50 sits apart from the 0 to 12 run of screen tags.
     */
    byte TInitGame = 50;


    /**
     * Button codes, kept separate from the screen tags above.
     */
    byte BMenu = 0;
    byte BBack = 1;
    byte BOk = 2;

    byte BExit = 3;

    /**
     * BHelp and BExit both equal 3, so comparisons treat them as the same code.
     */
    byte BHelp = 3;
    byte BYes = 6;
    byte BNo = 7;
    byte BContinue = 5;
    byte BSkill = 4;
    byte BGiveup = 9;

    byte BDelete = 8;

    byte BNull = -1;

}

// Stand-in for Cicerone 5 (ru.terrakok.cicerone), which no registry here serves; written from the app's callers.
package ru.terrakok.cicerone.commands;

/** Closes the current screen. */
public class Back implements Command {
}

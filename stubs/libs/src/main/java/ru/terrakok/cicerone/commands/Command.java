// Stand-in for Cicerone 5 (ru.terrakok.cicerone), which no registry here serves; written from the app's callers.
package ru.terrakok.cicerone.commands;

/** A navigation instruction that a Navigator applies. */
public interface Command {
}
